/*
 * Holds nine feature switches set in the constructor, plus a final source flag, all read through
 * getters. Only validate changes a switch after construction: it turns search off when none of the
 * five call-screen switches (missed, completed, no answer, unknown caller, real-time) is on.
 */
package app.calls;

import java.io.Serializable;

/**
 * The caller-ID features the user has opted into, and whether the choice came from the user
 * (source).
 */
public final class FeatureFlags implements Serializable {
    private boolean missedCall;
    private boolean completedCall;
    private boolean noAnswer;
    private boolean unknownCaller;
    private boolean realtime;
    private boolean contacts;
    private boolean location;
    private boolean tutorials;
    private boolean search;
    /**
     * Set from the constructor's last argument and never changed afterwards.
     */
    private final boolean source;

    public FeatureFlags(boolean missedCall, boolean completedCall, boolean noAnswer, boolean unknownCaller,
                        boolean realtime, boolean contacts, boolean location, boolean tutorials,
                        boolean search, boolean source) {
        this.missedCall = missedCall;
        this.completedCall = completedCall;
        this.noAnswer = noAnswer;
        this.unknownCaller = unknownCaller;
        this.realtime = realtime;
        this.contacts = contacts;
        this.location = location;
        this.tutorials = tutorials;
        this.search = search;
        this.source = source;
    }

    /**
     * Search shows its result on a screen, so with no screen and no real-time window on it goes off.
     */
    public void validate() {
        // Contacts, location and tutorials do not count here. For example, with only contacts and
        // search on, search is switched off. This method never switches search on, and calling it
        // again changes nothing more.
        if (!missedCall && !completedCall && !noAnswer && !unknownCaller && !realtime) {
            search = false;
        }
    }

    public boolean isMissedCallEnabled() {
        return missedCall;
    }

    public boolean isCompletedCallEnabled() {
        return completedCall;
    }

    public boolean isNoAnswerEnabled() {
        return noAnswer;
    }

    public boolean isUnknownCallerEnabled() {
        return unknownCaller;
    }

    public boolean isRealtimeEnabled() {
        return realtime;
    }

    public boolean isContactsEnabled() {
        return contacts;
    }

    public boolean isLocationEnabled() {
        return location;
    }

    public boolean isTutorialsEnabled() {
        return tutorials;
    }

    public boolean isSearchEnabled() {
        return search;
    }

    /**
     * Named get rather than is, unlike the other getters.
     */
    public boolean getSource() {
        return source;
    }
}
