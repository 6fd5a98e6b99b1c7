package com.miralor.noodles.mobile.stu;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import dalvik.system.DexFile;

/**
 * Robolectric has no dex file for Sugar ORM to scan for its tables: this shadow lists the classes
 * of the app's Sugar domain package from the class path instead.
 */
@Implements(DexFile.class)
public class ShadowDexFile {

    static final String DOMAIN_PACKAGE = "com.miralor.noodles.mobile.library.persistence.model";

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected Enumeration<String> entries() {
        List<String> names = new ArrayList<>();
        URL dir = ShadowDexFile.class.getClassLoader().getResource(DOMAIN_PACKAGE.replace('.', '/'));
        String[] files = dir == null ? null : new File(dir.getPath()).list();
        for (String file : files == null ? new String[0] : files) {
            if (file.endsWith(".class") && !file.contains("$")) {
                names.add(DOMAIN_PACKAGE + "." + file.substring(0, file.length() - 6));
            }
        }
        return Collections.enumeration(names);
    }
}
