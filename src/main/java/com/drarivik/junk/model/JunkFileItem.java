package com.drarivik.junk.model;

import com.alterel.junk.engine.JunkType;

public class JunkFileItem extends JunkItem2 {

    public JunkFileItem(JunkType type) {
        super(type);
    }
}
