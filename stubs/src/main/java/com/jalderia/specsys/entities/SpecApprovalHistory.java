/* Stand-in for the spec-system server's remote API and entities (that server cannot be had here): only the members this project calls. */
package com.jalderia.specsys.entities;

import java.io.Serializable;
import java.util.Date;

/** One entry of a spec revision's approval history: who set which state, when and why. */
public class SpecApprovalHistory implements Serializable {
    private static final long serialVersionUID = 1L;
    private String specId;
    private String specRev;
    private Long specrevstateId;
    private String userId;
    private String comment;
    private Date changeDate;

    public void setSpecId(String specId) { this.specId = specId; }
    public void setSpecRev(String specRev) { this.specRev = specRev; }
    public void setSpecrevstateId(Long specrevstateId) { this.specrevstateId = specrevstateId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public Date getChangeDate() { return changeDate; }
    public void setChangeDate(Date changeDate) { this.changeDate = changeDate; }
}
