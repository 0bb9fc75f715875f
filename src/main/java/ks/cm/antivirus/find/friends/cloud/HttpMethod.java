package ks.cm.antivirus.find.friends.cloud;

/**
 * Only these two verbs are defined.
 */
public enum HttpMethod {
    PUT,
    POST
}
