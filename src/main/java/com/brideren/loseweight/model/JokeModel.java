package com.brideren.loseweight.model;

import java.io.Serializable;

/**
 * One joke of the server's list, as JokeBiz parses it.
 */
public class JokeModel implements Serializable {
    public int joke_id;
    public String joke_content;
    public long time_since1970;
}
