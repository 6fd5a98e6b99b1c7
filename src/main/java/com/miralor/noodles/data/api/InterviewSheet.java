package com.miralor.noodles.data.api;

import java.io.Serializable;

/**
 * An interview sheet of a student; the app never reads its members.
 */
public class InterviewSheet implements Serializable {
}
