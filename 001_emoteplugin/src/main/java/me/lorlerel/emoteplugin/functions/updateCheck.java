/*
 * Declares updateCheck with no fields or methods.
 */
package me.lorlerel.emoteplugin.functions;

public class updateCheck {
}
