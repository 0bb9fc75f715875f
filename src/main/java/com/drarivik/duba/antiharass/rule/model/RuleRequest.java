package com.drarivik.duba.antiharass.rule.model;

/**
 * One message as the rule engine sees it. flags: bit 4 the sender is a mobile number and the
 * text points elsewhere, bit 2 the text names another phone number (resolvedNumber), bit 1 the
 * text carries an account or card number (segment).
 */
public class RuleRequest {
    public static final int FLAG_SEGMENT = 0b001;
    public static final int FLAG_RESOLVED_NUMBER = 0b010;
    public static final int FLAG_MOBILE_SENDER = 0b100;

    private final int flags;
    private final String number;
    private final String resolvedNumber;
    private final String segment;
    private final String message;

    public RuleRequest(int flags, String number, String resolvedNumber, String segment, String message) {
        this.flags = flags;
        this.number = number;
        this.resolvedNumber = resolvedNumber;
        this.segment = segment;
        this.message = message;
    }

    public int getFlags() {
        return flags;
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) == flag;
    }

    public String getNumber() {
        return number;
    }

    public String getResolvedNumber() {
        return resolvedNumber;
    }

    public String getSegment() {
        return segment;
    }

    public String getMessage() {
        return message;
    }
}
