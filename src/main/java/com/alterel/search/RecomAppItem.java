package com.alterel.search;

public class RecomAppItem {
}
