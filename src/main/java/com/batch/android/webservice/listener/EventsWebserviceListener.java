package com.batch.android.webservice.listener;

import com.batch.android.FailReason;
import com.batch.android.event.Event;

import java.util.List;

/**
 * Result of a send to the tracker: onSuccess or onFailure, then always onFinish
 */
public interface EventsWebserviceListener {

    void onSuccess(List<Event> sent);

    /**
     * From TrackerWebservice this list holds every event of the send, because none were accepted.
     */
    void onFailure(FailReason reason, List<Event> leftOvers);

    void onFinish();
}
