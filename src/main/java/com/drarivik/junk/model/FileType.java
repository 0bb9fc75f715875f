package com.drarivik.junk.model;

public enum FileType {
    Unknown,
    File,
    Dir,
}
