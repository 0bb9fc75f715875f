package com.keniu.security.util;

public interface AsyncConsumerMap {
}
