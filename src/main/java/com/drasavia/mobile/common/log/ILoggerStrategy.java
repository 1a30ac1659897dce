/*
 * Defines a pluggable logging back end with four severity levels, each taking a tag and a message.
 */
package com.drasavia.mobile.common.log;

public interface ILoggerStrategy {
    
    public void debug(String tag, String msg);

    public void info(String tag, String msg);
    
    public void warn(String tag, String msg);
    
    public void error(String tag, String msg);
}
