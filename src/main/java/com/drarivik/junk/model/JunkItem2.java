package com.drarivik.junk.model;

import com.alterel.junk.engine.JunkType;

public class JunkItem2 {

    private final JunkType junkType;

    public JunkItem2(JunkType type) {
        this.junkType = type;
    }
}
