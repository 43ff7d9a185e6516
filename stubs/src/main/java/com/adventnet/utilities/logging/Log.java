// Stand-in for the toolkit's logging Log type.
package com.adventnet.utilities.logging;

public class Log {
}
