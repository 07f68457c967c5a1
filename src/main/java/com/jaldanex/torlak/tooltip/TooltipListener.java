/*
 * Declares one no-argument callback, triggerShowTooltip, for implementers to provide.
 */
package com.jaldanex.torlak.tooltip;

public interface TooltipListener {
    void triggerShowTooltip();
}
