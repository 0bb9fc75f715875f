package com.drarivik.junk.model;

public class JunkEntry {
}
