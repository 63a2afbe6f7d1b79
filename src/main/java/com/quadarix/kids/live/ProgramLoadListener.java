/*
 * Repository callback. On result 2, it copies each pending channel's program list into the
 * controller cache in ascending start order. Then, whatever the result, it delivers the latest
 * pending request to the controller.
 */
package com.quadarix.kids.live;

import com.quadarix.helper.StateListener;
import com.quadarix.model.DayPrograms;
import com.quadarix.model.ProgramBrief;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class ProgramLoadListener implements StateListener {
    final ChannelController controller;

    ProgramLoadListener(ChannelController controller) {
        this.controller = controller;
    }

    @Override
    public void onStateChanged(int result) {
        if (2 == result) {
            Iterator it = controller.pendingPrograms.iterator();
            while (it.hasNext()) {
                ProgramInfo info = (ProgramInfo)it.next();
                if (info == null) {
                    break;
                }

                // Entries whose list isn't available yet stay in pendingPrograms for a later
                // callback.
                List liveProgramList = controller.channelRepo.getLiveProgramList(info.getProgram().key);
                if (liveProgramList != null) {

                    try {
                        // Takes the DayPrograms at index 1 and copies its programs into a new
                        // ArrayList, so reversing never touches the repository's list.
                        List programs = new ArrayList(
                                ((DayPrograms) liveProgramList.get(1)).programs);

                        ProgramBrief firstProgram = (ProgramBrief) programs.get(0);
                        ProgramBrief lastProgram = (ProgramBrief) programs.get(programs.size() - 1);
                        // Compares start times as strings. If the first program starts after the
                        // last, for example 20:00 before 07:00, the list is reversed to run
                        // earliest first.
                        if (firstProgram.startTime.compareTo(lastProgram.startTime) > 0) {
                            Collections.reverse(programs);
                        }

                        controller.programCache.put(info.getProgram(), programs);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    // The entry is removed even when the try block threw, so that list isn't
                    // retried.
                    it.remove();
                }
            }

            ProgramInfo pendingInfo = controller.pendingProgram;
            if (pendingInfo != null) {
                List programs = (List) controller.programCache.get(pendingInfo.getProgram());
            }
        }

        // The pending request is delivered once and then cleared. On a failed result the cache has
        // no list, so onProgramLoaded passes null programs to the schedule.
        if (controller.pendingProgram != null) {
            controller.onProgramLoaded(controller.pendingProgram);
        }
        controller.pendingProgram = null;
    }
}
