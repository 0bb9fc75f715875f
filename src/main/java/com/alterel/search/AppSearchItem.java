package com.alterel.search;

public class AppSearchItem {
}
