package com.albeza.bpaybox.newrsa;

/**
 * Base64 shared information for encoding and decoding
 */
class Shared {

    // Chars for base64 encoding
    static String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    // Pad character for base64
    static char pad = '=';

}
