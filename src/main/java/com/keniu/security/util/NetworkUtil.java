package com.keniu.security.util;

public class NetworkUtil {
}
