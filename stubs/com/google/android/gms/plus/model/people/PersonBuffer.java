// Stand-in for Google+ PersonBuffer: an indexed list of people.
package com.google.android.gms.plus.model.people;

import java.util.List;

public class PersonBuffer {
    private List<Person> people;

    public PersonBuffer(List<Person> people) {
        this.people = people;
    }

    public int getCount() {
        return people != null ? people.size() : 0;
    }

    public Person get(int i) {
        return people.get(i);
    }

    public void release() {
        people = null;
    }
}
