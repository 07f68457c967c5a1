/*
 * Holds one request to make an event public together with its later evaluation: the requester's
 * message and date, a status, and, for an evaluation, the evaluator's message, a rejection reason
 * and an evaluation date. It is a plain mutable holder with only the implicit no-argument
 * constructor, so every field is null until its setter runs. Nothing ties the fields together: a
 * rejection type can be set under any status, and dates are kept as unparsed strings.
 */
package com.jaldanex.torlak.data.rest.communication_dtos;

import com.jaldanex.torlak.data.rest.communication_dtos.enums.ZMDemandRejectionType;
import com.jaldanex.torlak.data.rest.communication_dtos.enums.ZMDemandStatusType;

public class ZMEventPublicityDemand {

    private String bid;

    private String dateOfDemand;

    private String demandersMessage;

    private ZMDemandStatusType demandStatusType;

    private String evaluatorsMessage;

    private ZMDemandRejectionType demandRejectionType;

    /**
     * Kept as a raw string like dateOfDemand, and no format is checked here.
     */
    private String dateOfEvaluation;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getDateOfDemand() {
        return dateOfDemand;
    }

    public void setDateOfDemand(String dateOfDemand) {
        this.dateOfDemand = dateOfDemand;
    }

    public String getDateOfEvaluation() {
        return dateOfEvaluation;
    }

    public void setDateOfEvaluation(String dateOfEvaluation) {
        this.dateOfEvaluation = dateOfEvaluation;
    }

    public ZMDemandRejectionType getDemandRejectionType() {
        return demandRejectionType;
    }

    public void setDemandRejectionType(ZMDemandRejectionType demandRejectionType) {
        this.demandRejectionType = demandRejectionType;
    }

    public ZMDemandStatusType getDemandStatusType() {
        return demandStatusType;
    }

    public void setDemandStatusType(ZMDemandStatusType demandStatusType) {
        this.demandStatusType = demandStatusType;
    }

    public String getDemandersMessage() {
        return demandersMessage;
    }

    public void setDemandersMessage(String demandersMessage) {
        this.demandersMessage = demandersMessage;
    }

    public String getEvaluatorsMessage() {
        return evaluatorsMessage;
    }

    public void setEvaluatorsMessage(String evaluatorsMessage) {
        this.evaluatorsMessage = evaluatorsMessage;
    }



}
