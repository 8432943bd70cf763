package com.siemens.mp.media.protocol;

/**
 * A stream of a DataSource.
 */
public interface SourceStream
{
}
