package com.alterel.util;

import java.util.ArrayList;

/**
 * The paths a scan found, in the order found.
 */
public class FileResultList extends ArrayList<String> {
    private static final long serialVersionUID = 1L;
}
