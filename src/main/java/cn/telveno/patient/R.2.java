package cn.telveno.patient;

public final class R {
}
