/*
 * Declares one callback that hands each received event to implementers as an untyped Object.
 */
package com.renrator.nms.mrm;

public interface IAprmListener
{
    void apEventReceived(Object apEventObj);
}
