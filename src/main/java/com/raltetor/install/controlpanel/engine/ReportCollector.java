/*
 * Sorts install messages into four severity lists, can forward each one to the message broker as
 * log history, and ends the install by throwing InstallException for one set kind. A static
 * initializer builds ten keys once, and record compares its kind and type arguments against them
 * without regard to case. The constructor creates all four lists, and no method here removes from
 * them. getOverride returns the override only after setOverride or an abort has set the overridden
 * flag.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.InstallException;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.util.ArrayList;

public class ReportCollector {

    private ArrayList errors   = null;
    private ArrayList warnings = null;
    private ArrayList notes    = null;
    private ArrayList infos    = null;
    private boolean overridden = false;
    private String override   = null;

    /**
     * When true, record sends nothing to the broker and only fills the lists.
     */
    private boolean logEnabled  = false;

    public ReportCollector() {
        errors   = new ArrayList();
        warnings = new ArrayList();
        notes    = new ArrayList();
        infos    = new ArrayList();
        overridden = false;
        override   = null;
    }

    public ReportCollector(boolean logEnabled) {
        this();
        this.logEnabled = logEnabled;
    }

    // Decodes the string table.
    static {
        // Fills a[0] through a[9] in order. On each pass j moves from -1 toward 8 and stores one
        // string at index i, then both advance. Case 8 writes the last slot and leaves the loop.
        String[] a = new String[10];
        int i = 0, j = -1;
        String s = "";
        main_loop:
        while (true) {
            char[] c = s.toCharArray();
            int m = c.length;
            for (int k = 0; k < m; k++) {
                // Key sequence by position modulo 5: 63, 124, 124, 43, 4.
                c[k] = (char) (c[k] ^((k % 5 == 0) ? 63
                                : (k % 5 == 1) ? 124
                                : (k % 5 == 2) ? 124
                                : (k % 5 == 3) ? 43
                                : 4));
            }
            switch (j) {
                case -1:
                    a[i] = (new String(c)).intern();
                    i = 1;
                    s = "";
                    j = 0;
                    continue main_loop;
                case 0:
                    a[i] = (new String(c)).intern();
                    i = 2;
                    s = "";
                    j = 1;
                    continue main_loop;
                case 1:
                    a[i] = (new String(c)).intern();
                    i = 3;
                    s = "";
                    j = 2;
                    continue main_loop;
                case 2:
                    a[i] = (new String(c)).intern();
                    i = 4;
                    s = "";
                    j = 3;
                    continue main_loop;
                case 3:
                    a[i] = (new String(c)).intern();
                    i = 5;
                    s = "";
                    j = 4;
                    continue main_loop;
                case 4:
                    a[i] = (new String(c)).intern();
                    i = 6;
                    s = "";
                    j = 5;
                    continue main_loop;
                case 5:
                    a[i] = (new String(c)).intern();
                    i = 7;
                    s = "";
                    j = 6;
                    continue main_loop;
                case 6:
                    a[i] = (new String(c)).intern();
                    i = 8;
                    s = "";
                    j = 7;
                    continue main_loop;
                case 7:
                    a[i] = (new String(c)).intern();
                    i = 9;
                    s = "";
                    j = 8;
                    continue main_loop;
                case 8:
                    a[i] = (new String(c)).intern();
                    break main_loop;
                default:
                    a[i] = (new String(c)).intern();
                    i = 1;
                    s = "";
                    j = 0;
                    continue main_loop;
            }
        }
        keys = a;
    }

    private final static String[] keys;

    public void process(ProcessResult result) { }

    /**
     * kind picks the severity branch, and type decides whether the message is also kept in that
     * branch's list, so a message can be logged but not stored. kind must not be null, and type
     * must not be null whenever kind matches a branch.
     */
    public void record(String kind, String message, String type, String param) throws InstallException {
        if (kind.compareToIgnoreCase(keys[0]) == 0) {
            if (!logEnabled) {
                // Each branch passes its own second argument, from 3 down to 0. Only the keys[3]
                // branch also passes param.
                CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(16, 3, message));
            }
            if (type.compareToIgnoreCase(keys[9]) == 0) {
                errors.add(message);
            }

        } else if (kind.compareToIgnoreCase(keys[7]) == 0) {
            if (!logEnabled) {
                CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(16, 2, message));
            }
            if (type.compareToIgnoreCase(keys[8]) == 0) {
                warnings.add(message);
            }

        } else if (kind.compareToIgnoreCase(keys[6]) == 0) {
            if (!logEnabled) {
                CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(16, 1, message));
            }
            if (type.compareToIgnoreCase(keys[4]) == 0) {
                notes.add(message);
            }

        } else if (kind.compareToIgnoreCase(keys[3]) == 0) {
            if (!logEnabled) {
                CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(16, 0, message, param));
            }
            if (type.compareToIgnoreCase(keys[5]) == 0) {
                infos.add(message);
            }

        } else {
            // Unrecognized kinds are ignored without the abort check.
            return;
        }

        // Runs only for kinds that matched one of the four branches above. A match sets overridden
        // before throwing, so getOverride then returns the override field, which is null unless
        // setOverride ran earlier.
        if (kind.compareToIgnoreCase(keys[1]) == 0) {
            overridden = true;
            throw new InstallException(Messages.localize(keys[2]) + message);
        }
    }

    /**
     * Each getter returns the live internal list, so changes a caller makes show up here.
     */
    public ArrayList getErrors() { return errors; }
    public ArrayList getWarnings() { return warnings; }
    public ArrayList getNotes() { return notes; }
    public ArrayList getInfos() { return infos; }

    /**
     * True once any list holds a message. Messages only sent to the broker do not count.
     */
    public boolean hasMessages() {
        return  (errors.size() > 0) || (warnings.size() > 0) || (notes.size() > 0) || (infos.size() > 0);
    }

    public void setOverride(String o) { overridden = true; override = o; }
    public String getOverride() { return (overridden) ? override : null; }
}
