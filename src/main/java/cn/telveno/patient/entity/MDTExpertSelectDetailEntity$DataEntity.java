package cn.telveno.patient.entity;

import java.util.List;

/**
 * Holds the comments and the doctor list. Both lists stay null until they are set, so callers
 * check for null before iterating.
 */
public class MDTExpertSelectDetailEntity$DataEntity {
 private List<MDTExpertSelectDetailEntity$DataEntity$MedicalTeamCommentEntity> medicalTeamComment;
  private List<MDTExpertSelectDetailEntity$DataEntity$DoctorListEntity> doctorList;
  public void setMedicalTeamComment(List<MDTExpertSelectDetailEntity$DataEntity$MedicalTeamCommentEntity> medicalTeamComment) {
   this.medicalTeamComment = medicalTeamComment;
  }
  public void setDoctorList(List<MDTExpertSelectDetailEntity$DataEntity$DoctorListEntity> doctorList) {
   this.doctorList = doctorList;
  }
  public List<MDTExpertSelectDetailEntity$DataEntity$MedicalTeamCommentEntity> getMedicalTeamComment() {
   return medicalTeamComment;
  }
  public List<MDTExpertSelectDetailEntity$DataEntity$DoctorListEntity> getDoctorList() {
   return doctorList;
  }
  
}
