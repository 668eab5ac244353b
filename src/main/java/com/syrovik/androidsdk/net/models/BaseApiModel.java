package com.syrovik.androidsdk.net.models;

import java.io.Serializable;

/**
 * Base of the models the REST server sends and receives (parsed with Gson).
 */
public class BaseApiModel implements Serializable {
}
