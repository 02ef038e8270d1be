/* Stand-in for the platform's framework service: a small working replacement written for this project, not the platform's code. */
package com.taltatro.rmip;

import com.taltatro.corba.common.VCIError;
import java.util.Date;

/** Server-side framework calls (see ClientSession.getFrameworkService()). */
public interface FrameworkService {
	Date getSystemTime() throws VCIError;
}
