package com.syvara.core.save;

import java.io.Serializable;

/**
 * A patrol-point scan kept in SPUtils ("patrolPoint") while offline and submitted with the next
 * successful request (CommonSubscriber). It travels only as JSON; no fields are read in the app.
 */
public class SaveScan implements Serializable {
}
