package com.bbpos.emvswipe;

/** Stands in for the BBPOS EMV reader SDK's certificate authority public key entry. */
public class CAPK {
}
