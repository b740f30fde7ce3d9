// Stand-in for Xiaomi analytics' log event id types.
package com.xiaomi.analytics;

public class LogEvent {
    public enum IdType { TYPE_GUID }
}
