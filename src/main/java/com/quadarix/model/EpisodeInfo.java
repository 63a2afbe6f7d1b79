/*
 * Plain record of public fields; count is an int and the rest are strings.
 */
package com.quadarix.model;

public class EpisodeInfo {
    public int count;
    public String id;
    public String cover;
    public String title;
    public String subtitle;
}
