package com.ib.jolt.util;

/**
 * Logging configuration class that JoltLog names when no configuration is given: created in
 * place of reading the default file, it leaves the root logger without handlers, so JoltLog
 * installs its {@link LogHandler}.
 */
public class h
{
}
