/*
 * Stand-in for android-properties' AssetsProperties: reads the asset <name>.properties and puts
 * each key's value into the subclass's String field annotated @Property(key); a key the file
 * lacks leaves its field null.
 */
package com.github.fernandodev.androidproperties.lib;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;

public class AssetsProperties {

    public AssetsProperties(Context context, String name) {
        Properties properties = new Properties();
        try {
            InputStream in = context.getAssets().open(name + ".properties");
            try {
                properties.load(in);
            } finally {
                in.close();
            }
            for (Class<?> c = getClass(); c != AssetsProperties.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    Property property = field.getAnnotation(Property.class);
                    if (property != null) {
                        field.setAccessible(true);
                        field.set(this, properties.getProperty(property.value()));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read asset " + name + ".properties", e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
