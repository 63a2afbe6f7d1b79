/*
 * Plain constants with no data or behaviour attached.
 */
package com.quadarix.live.support;

/**
 * Kind of a program row in a live schedule: a past program that can be replayed (or not), the
 * one on air, or one still to come.
 */
public enum ProgramType {
	RECORD, RECORD_EMPTY, LIVE, PREVUE
}
