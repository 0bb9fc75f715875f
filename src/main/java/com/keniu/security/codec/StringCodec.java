package com.keniu.security.codec;

public class StringCodec {
}
