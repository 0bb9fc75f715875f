package ks.cm.antivirus.neweng;
