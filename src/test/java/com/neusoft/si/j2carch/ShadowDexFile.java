/*
 * Replaces DexFile under Robolectric so ARouter's route scan reads class names from the test
 * classpath. The constructors and close do nothing, and entries builds a sorted list of the
 * top-level classes found under each package in PACKAGES, from class directories and from jars
 * alike.
 */
package com.neusoft.si.j2carch;

import dalvik.system.DexFile;
import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of ARouter's route scan. Under Robolectric there is no APK dex to open: DexFile's natives return null and
 * DexFile.entries() NPEs. This stand-in lists the classes of the given packages from the
 * test classpath, which is what the APK's dex would contain.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    static final String[] PACKAGES = {"com.alibaba.android.arouter.routes"};

    @Implementation
    protected void __constructor__(String fileName) {}

    @Implementation
    protected void __constructor__(File file) {}

    @Implementation
    protected Enumeration<String> entries() {
        // The TreeSet sorts the names and drops a class found in more than one classpath root.
        TreeSet<String> names = new TreeSet<>();
        ClassLoader cl = ShadowDexFile.class.getClassLoader();
        for (String pkg : PACKAGES) {
            String dir = pkg.replace('.', '/');
            try {
                // A package can be spread over several roots, so every matching resource URL is
                // read.
                for (URL url : Collections.list(cl.getResources(dir))) {
                    if ("file".equals(url.getProtocol())) {
                        File[] files = new File(url.toURI()).listFiles();
                        // listFiles returns null when the path is not a readable directory; such a
                        // root is skipped.
                        if (files == null) continue;
                        for (File f : files) {
                            String n = f.getName();
                            // Cutting six characters removes ".class", so a file X.class becomes
                            // pkg.X.
                            if (n.endsWith(".class")) names.add(pkg + "." + n.substring(0, n.length() - 6));
                        }
                    } else if ("jar".equals(url.getProtocol())) {
                        JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                        for (JarEntry e : Collections.list(jar.entries())) {
                            String n = e.getName();
                            // Only entries directly in the package count: a slash after the
                            // package directory marks a deeper folder, and that entry is skipped.
                            if (n.startsWith(dir + "/") && n.endsWith(".class") && n.indexOf('/', dir.length() + 1) < 0) {
                                names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any I/O or URI failure ends the scan instead of returning a partial list.
                throw new IllegalStateException(e);
            }
        }
        return Collections.enumeration(names);
    }

    @Implementation
    protected void close() throws IOException {}
}
