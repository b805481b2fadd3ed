// Stand-in for Google+ People API: serves the people in People.visible and the connected account as the current person.
package com.google.android.gms.plus;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;
import java.util.List;

public class People {

    public interface LoadPeopleResult extends Result {
        PersonBuffer getPersonBuffer();
    }

    /** People visible to the player; empty at start, filled by tests. */
    public static final List<Person> visible = new ArrayList<Person>();

    /** Connected: SUCCESS and a buffer of visible; otherwise SIGN_IN_REQUIRED and an empty buffer. */
    public PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient c, String pageToken) {
        boolean connected = c != null && c.isConnected();
        final Status status = new Status(connected ? ConnectionResult.SUCCESS : ConnectionResult.SIGN_IN_REQUIRED);
        final PersonBuffer buffer = new PersonBuffer(connected ? new ArrayList<Person>(visible) : new ArrayList<Person>());
        return new PendingResult<LoadPeopleResult>(new LoadPeopleResult() {
            @Override
            public PersonBuffer getPersonBuffer() {
                return buffer;
            }

            @Override
            public Status getStatus() {
                return status;
            }
        });
    }

    public Person getCurrentPerson(GoogleApiClient c) {
        if (c == null || !c.isConnected()) {
            return null;
        }
        return new Person(c.getAccountName());
    }
}
