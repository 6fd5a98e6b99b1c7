#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the AARs onto the class path, copies the
# apklib sources, and runs Debian's aapt over the app res merged with the libraries' res to make R
# and the resource table Robolectric loads.
set -euo pipefail
cd "$1"
T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk

unpack() {
    mkdir -p "$2"
    for f in "$1"/*.aar; do
        [ -e "$f" ] || continue
        if [ -n "${3:-}" ] && [ -e "$3/$(basename "$f")" ]; then continue; fi
        d="${f%.aar}"; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f")
        for j in "$d/classes.jar" "$d"/libs/*.jar; do
            if [ -e "$j" ]; then (cd "$2" && jar xf "$j" && rm -rf META-INF); fi
        done
    done
}
unpack "$T/aar-main" "$T/classes"
unpack "$T/aar-test" "$T/test-classes" "$T/aar-main"

RES_ARGS=(-S src/main/res)
PKGS=(com.miralor.noodles.mobile.library)
mkdir -p "$T/generated-sources/apklib"
for f in "$T"/apklib/*.apklib; do
    [ -e "$f" ] || continue
    d="${f%.apklib}"; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f")
    cp -r "$d/src/." "$T/generated-sources/apklib/"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        RES_ARGS+=(-S "$d/res")
        PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
for d in "$T"/aar-main/*/; do
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        RES_ARGS+=(-S "$d/res")
        PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
ASSETS=src/main/assets
[ -d "$ASSETS" ] || { ASSETS=$T/empty-assets; mkdir -p "$ASSETS"; }
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" -A "$ASSETS" \
    -I "$FW" -J "$T/generated-sources/r" --extra-packages "$EXTRA" -F "$T/resources.ap_"
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$(cd "$ASSETS" && pwd)
android_custom_package=$PKG
P
