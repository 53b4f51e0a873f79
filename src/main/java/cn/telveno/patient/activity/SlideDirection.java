/*
 * The three directions the month pager can report, NO_SILDE among them.
 */
package cn.telveno.patient.activity;

/**
 * Which way the calendar pager last moved: RIGHT to a later month, LEFT to an earlier one.
 */
enum SlideDirection {
	RIGHT, LEFT, NO_SILDE
}
