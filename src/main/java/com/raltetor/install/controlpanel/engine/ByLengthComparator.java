/*
 * Orders strings shortest first and breaks equal-length ties without regard to case, so "ab" sorts
 * before "abc" and "Ab" equals "ab".
 */
package com.raltetor.install.controlpanel.engine;

import java.util.Comparator;

class ByLengthComparator implements Comparator<String> {
    final Engine engine;
    ByLengthComparator(Engine e) {
        engine = e;
    }

    public int compare(String s1, String s2) {
        // Lengths are never negative, so this subtraction cannot overflow.
        int i = s1.length() - s2.length();
        return (i != 0) ? i : s1.compareToIgnoreCase(s2);
    }
}
