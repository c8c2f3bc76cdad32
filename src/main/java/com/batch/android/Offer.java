package com.batch.android;

import java.io.Serializable;

/**
 * What the unlock server grants for a code or a restore. Serializable, so that offers the app could not be given are
 * kept in storage until it asks for them.
 */
public final class Offer implements Serializable
{
    /**
     * Kept fixed so that offers already in storage still read back after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1L;

    private final String reference;

    public Offer(String reference)
    {
        this.reference = reference;
    }

    /**
     * @return the server's reference of the offer, which tells the app what to unlock
     */
    public String getReference()
    {
        return reference;
    }
}
