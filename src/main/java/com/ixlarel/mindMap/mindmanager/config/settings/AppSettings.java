package com.ixlaRel.mindMap.mindmanager.config.settings;

/**
 * Settings of the workspace screen.
 */
public class AppSettings {
}
