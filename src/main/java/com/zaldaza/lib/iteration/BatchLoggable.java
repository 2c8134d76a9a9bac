/*
 * Describes one batch run to the logging layer. It captures the explorer's iteration settings when
 * it is built and turns them into three strings: a fixed type tag, a source/destination command,
 * and extra information whose content depends on the iteration type.
 */
package com.zaldaza.lib.iteration;

import com.zaldaza.lib.explorer.IterativeExplorer;
import com.zaldaza.lib.logging.Loggable;

public class BatchLoggable implements Loggable
{

    private static final String BATCH = "batch";
    private IterativeExplorer<?> explorer;
    private Enum<?> destination;
    private SIteration iteration;

    public BatchLoggable(IterativeExplorer<?> pExplorer,
            Enum<?> pDest)
    {
        explorer = pExplorer;
        destination = pDest;

        // The iteration is fetched once here, so the explorer's element is not looked up again
        // when logging.
        iteration = pExplorer.getIterElement().getIteration();

    }


    public String getLoggableType()
    {
        return BATCH;
    }

    public String getLoggableCommand()
    {
        return "source:" + explorer.getClass().getSimpleName() + " destination:" + destination;
    }

    public String getLoggableExtraInfo()
    {

        String out = "";

        out += "type:" + iteration.getIterationType() + " ";
        out += "group:" + iteration.getGroupName() + " ";
        // PANEL adds the panel size and KEYWORD adds keyword and discriminator. Any other type
        // adds nothing, which leaves the trailing space from the group part.
        switch (iteration.getIterationType())
        {
        case PANEL:
            out += "panel_size:" + iteration.getPanelSize();
            break;
        case KEYWORD:
            out += "keyword:" + iteration.getIterationKeyword() + " ";
            out += "descriminator:" + iteration.getDiscriminator();
            break;
        default:

        }

        return out;

    }

}
