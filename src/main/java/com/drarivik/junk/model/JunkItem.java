package com.drarivik.junk.model;

import com.alterel.junk.engine.JunkType;

public class JunkItem extends JunkItem2 {

    public JunkItem(JunkType type) {
        super(type);
    }
}
