/*
 * Names two kinds of content, image and text, as enum constants.
 */
package ks.cm.antivirus.utils;

public enum ContentType {
	IMAGE,
	TEXT;
}
