/*
 * Concrete application class that inherits all its behaviour from AbsOomaMobileApp.
 */
package com.dortevik.mobile;

public class OomaMobileApp extends AbsOomaMobileApp {
}
