package com.alterel.search;

public class RecomItem {
}
