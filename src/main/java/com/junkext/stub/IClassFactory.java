package com.junkext.stub;

/**
 * Entry class of the junk extension: a() gives its interface version, b() its scanner.
 */
public interface IClassFactory {
    int a();

    IJunkScanner b();
}
