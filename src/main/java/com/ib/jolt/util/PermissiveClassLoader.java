package com.ib.jolt.util;

import java.net.URL;
import java.net.URLClassLoader;
import java.security.CodeSource;
import java.security.PermissionCollection;

public class PermissiveClassLoader extends URLClassLoader
{

    public PermissiveClassLoader(URL[] urls, ClassLoader parent)
    {
        super(urls, parent);
    }
    
    /**
     * Every class defined by this loader gets the permissions of its code source.
     */
    @Override
    protected PermissionCollection getPermissions(CodeSource codesource) 
    {
        PermissionCollection col = super.getPermissions(codesource);
        return col;
    }
    
}
