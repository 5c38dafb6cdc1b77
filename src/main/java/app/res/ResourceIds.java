/*
 * Holds several hundred integer resource identifiers as public static fields, each set to the
 * exact number that appears in its own name, so other code can refer to an id by field name
 * instead of repeating the literal. The class has no methods, and the fields do not depend on one
 * another. All fields share a single static copy, and none are final. Every reader therefore sees
 * the current value at run time, and any code that can see the class can change a value for the
 * whole program.
 */
package app.res;

/**
 * The class is abstract and declares no constructor and no abstract members, so it cannot be
 * instantiated directly and is used only through static access such as
 * ResourceIds.resourceId2131296370. A subclass would not get its own copies, because it would
 * share these same static fields. The JVM initialises the class the first time any of its fields
 * is read or written. It then assigns the initialisers in textual order, top to bottom, and the
 * class-initialisation lock makes those starting values visible to every thread that reads them
 * afterwards.
 */
public abstract class ResourceIds {
  /**
   * Every field keeps one invariant: its value equals the digits in its name, here 2131296370. A
   * maintainer who changes a value breaks that match, and callers reading by name silently get the
   * new number. Because the field is not final, Java does not treat it as a constant expression.
   * It therefore cannot serve as a case label in a switch, so callers must compare with ==, and it
   * is not inlined into other classes at compile time, so they read it from here at run time.
   */
  public static int resourceId2131296370 = 2131296370;

  /**
   * Java forbids two fields with the same name in one class, and each value equals its name's
   * digits. Together these mean no two fields in this class can hold the same number, so a lookup
   * by value matches at most one field.
   */
  public static int resourceId2131296435 = 2131296435;

  public static int resourceId2131296642 = 2131296642;

  public static int resourceId2131296755 = 2131296755;

  public static int resourceId2131296823 = 2131296823;

  public static int resourceId2131296947 = 2131296947;

  public static int resourceId2131297057 = 2131297057;

  public static int resourceId2131297198 = 2131297198;

  public static int resourceId2131297316 = 2131297316;

  public static int resourceId2131297382 = 2131297382;

  public static int resourceId2131297448 = 2131297448;

  public static int resourceId2131297517 = 2131297517;

  public static int resourceId2131297601 = 2131297601;

  public static int resourceId2131296371 = 2131296371;

  public static int resourceId2131296436 = 2131296436;

  public static int resourceId2131296646 = 2131296646;

  public static int resourceId2131296756 = 2131296756;

  public static int resourceId2131296826 = 2131296826;

  public static int resourceId2131296948 = 2131296948;

  public static int resourceId2131297058 = 2131297058;

  public static int resourceId2131297199 = 2131297199;

  public static int resourceId2131297317 = 2131297317;

  public static int resourceId2131297383 = 2131297383;

  public static int resourceId2131297449 = 2131297449;

  public static int resourceId2131297518 = 2131297518;

  public static int resourceId2131297603 = 2131297603;

  /**
   * Declaration order does not follow numeric order. After 2131297604 on the line above, the
   * sequence drops back to 2131296372. Code that walks these values must sort them first and not
   * rely on the order in which they are written.
   */
  public static int resourceId2131296372 = 2131296372;

  public static int resourceId2131296437 = 2131296437;

  public static int resourceId2131296647 = 2131296647;

  public static int resourceId2131296757 = 2131296757;

  public static int resourceId2131296827 = 2131296827;

  public static int resourceId2131296949 = 2131296949;

  public static int resourceId2131297059 = 2131297059;

  public static int resourceId2131297200 = 2131297200;

  public static int resourceId2131297318 = 2131297318;

  public static int resourceId2131297384 = 2131297384;

  public static int resourceId2131297451 = 2131297451;

  public static int resourceId2131297519 = 2131297519;

  public static int resourceId2131297604 = 2131297604;

  public static int resourceId2131296373 = 2131296373;

  public static int resourceId2131296439 = 2131296439;

  public static int resourceId2131296654 = 2131296654;

  public static int resourceId2131296758 = 2131296758;

  public static int resourceId2131296828 = 2131296828;

  public static int resourceId2131296950 = 2131296950;

  public static int resourceId2131297062 = 2131297062;

  public static int resourceId2131297201 = 2131297201;

  public static int resourceId2131297319 = 2131297319;

  public static int resourceId2131297385 = 2131297385;

  public static int resourceId2131297452 = 2131297452;

  public static int resourceId2131297521 = 2131297521;

  public static int resourceId2131297605 = 2131297605;

  public static int resourceId2131296375 = 2131296375;

  public static int resourceId2131296441 = 2131296441;

  public static int resourceId2131296657 = 2131296657;

  public static int resourceId2131296759 = 2131296759;

  public static int resourceId2131296829 = 2131296829;

  public static int resourceId2131296951 = 2131296951;

  public static int resourceId2131297069 = 2131297069;

  public static int resourceId2131297203 = 2131297203;

  public static int resourceId2131297323 = 2131297323;

  public static int resourceId2131297386 = 2131297386;

  public static int resourceId2131297453 = 2131297453;

  public static int resourceId2131297522 = 2131297522;

  public static int resourceId2131297606 = 2131297606;

  public static int resourceId2131296376 = 2131296376;

  public static int resourceId2131296442 = 2131296442;

  public static int resourceId2131296659 = 2131296659;

  public static int resourceId2131296762 = 2131296762;

  public static int resourceId2131296830 = 2131296830;

  public static int resourceId2131296952 = 2131296952;

  public static int resourceId2131297081 = 2131297081;

  public static int resourceId2131297204 = 2131297204;

  public static int resourceId2131297325 = 2131297325;

  public static int resourceId2131297387 = 2131297387;

  public static int resourceId2131297454 = 2131297454;

  public static int resourceId2131297523 = 2131297523;

  public static int resourceId2131297608 = 2131297608;

  public static int resourceId2131296377 = 2131296377;

  public static int resourceId2131296443 = 2131296443;

  public static int resourceId2131296660 = 2131296660;

  public static int resourceId2131296764 = 2131296764;

  public static int resourceId2131296832 = 2131296832;

  public static int resourceId2131296953 = 2131296953;

  public static int resourceId2131297082 = 2131297082;

  public static int resourceId2131297214 = 2131297214;

  public static int resourceId2131297326 = 2131297326;

  public static int resourceId2131297388 = 2131297388;

  public static int resourceId2131297455 = 2131297455;

  public static int resourceId2131297524 = 2131297524;

  public static int resourceId2131297609 = 2131297609;

  public static int resourceId2131296378 = 2131296378;

  public static int resourceId2131296444 = 2131296444;

  public static int resourceId2131296662 = 2131296662;

  public static int resourceId2131296771 = 2131296771;

  public static int resourceId2131296833 = 2131296833;

  public static int resourceId2131296954 = 2131296954;

  public static int resourceId2131297093 = 2131297093;

  public static int resourceId2131297236 = 2131297236;

  public static int resourceId2131297327 = 2131297327;

  public static int resourceId2131297390 = 2131297390;

  public static int resourceId2131297456 = 2131297456;

  public static int resourceId2131297525 = 2131297525;

  public static int resourceId2131297610 = 2131297610;

  public static int resourceId2131296379 = 2131296379;

  public static int resourceId2131296446 = 2131296446;

  public static int resourceId2131296664 = 2131296664;

  public static int resourceId2131296773 = 2131296773;

  public static int resourceId2131296834 = 2131296834;

  public static int resourceId2131296955 = 2131296955;

  public static int resourceId2131297095 = 2131297095;

  public static int resourceId2131297238 = 2131297238;

  public static int resourceId2131297328 = 2131297328;

  public static int resourceId2131297391 = 2131297391;

  public static int resourceId2131297457 = 2131297457;

  public static int resourceId2131297526 = 2131297526;

  public static int resourceId2131297613 = 2131297613;

  public static int resourceId2131296381 = 2131296381;

  public static int resourceId2131296449 = 2131296449;

  public static int resourceId2131296665 = 2131296665;

  public static int resourceId2131296774 = 2131296774;

  public static int resourceId2131296835 = 2131296835;

  public static int resourceId2131296956 = 2131296956;

  public static int resourceId2131297113 = 2131297113;

  public static int resourceId2131297239 = 2131297239;

  public static int resourceId2131297329 = 2131297329;

  public static int resourceId2131297392 = 2131297392;

  public static int resourceId2131297459 = 2131297459;

  public static int resourceId2131297527 = 2131297527;

  public static int resourceId2131297614 = 2131297614;

  public static int resourceId2131296382 = 2131296382;

  public static int resourceId2131296451 = 2131296451;

  public static int resourceId2131296666 = 2131296666;

  public static int resourceId2131296776 = 2131296776;

  public static int resourceId2131296836 = 2131296836;

  public static int resourceId2131296957 = 2131296957;

  public static int resourceId2131297114 = 2131297114;

  public static int resourceId2131297241 = 2131297241;

  public static int resourceId2131297330 = 2131297330;

  public static int resourceId2131297393 = 2131297393;

  public static int resourceId2131297460 = 2131297460;

  public static int resourceId2131297528 = 2131297528;

  public static int resourceId2131297615 = 2131297615;

  public static int resourceId2131296383 = 2131296383;

  public static int resourceId2131296452 = 2131296452;

  public static int resourceId2131296667 = 2131296667;

  public static int resourceId2131296777 = 2131296777;

  public static int resourceId2131296837 = 2131296837;

  public static int resourceId2131296958 = 2131296958;

  public static int resourceId2131297115 = 2131297115;

  public static int resourceId2131297243 = 2131297243;

  public static int resourceId2131297331 = 2131297331;

  public static int resourceId2131297395 = 2131297395;

  public static int resourceId2131297461 = 2131297461;

  public static int resourceId2131297529 = 2131297529;

  public static int resourceId2131297616 = 2131297616;

  public static int resourceId2131296384 = 2131296384;

  public static int resourceId2131296453 = 2131296453;

  public static int resourceId2131296679 = 2131296679;

  public static int resourceId2131296778 = 2131296778;

  public static int resourceId2131296843 = 2131296843;

  public static int resourceId2131296959 = 2131296959;

  public static int resourceId2131297117 = 2131297117;

  public static int resourceId2131297244 = 2131297244;

  public static int resourceId2131297332 = 2131297332;

  public static int resourceId2131297396 = 2131297396;

  public static int resourceId2131297462 = 2131297462;

  public static int resourceId2131297532 = 2131297532;

  public static int resourceId2131297619 = 2131297619;

  public static int resourceId2131296385 = 2131296385;

  public static int resourceId2131296454 = 2131296454;

  public static int resourceId2131296680 = 2131296680;

  public static int resourceId2131296779 = 2131296779;

  public static int resourceId2131296844 = 2131296844;

  public static int resourceId2131296961 = 2131296961;

  public static int resourceId2131297118 = 2131297118;

  public static int resourceId2131297246 = 2131297246;

  public static int resourceId2131297333 = 2131297333;

  public static int resourceId2131297397 = 2131297397;

  public static int resourceId2131297463 = 2131297463;

  public static int resourceId2131297533 = 2131297533;

  public static int resourceId2131297620 = 2131297620;

  public static int resourceId2131296386 = 2131296386;

  public static int resourceId2131296455 = 2131296455;

  public static int resourceId2131296681 = 2131296681;

  public static int resourceId2131296780 = 2131296780;

  public static int resourceId2131296845 = 2131296845;

  public static int resourceId2131296967 = 2131296967;

  public static int resourceId2131297119 = 2131297119;

  public static int resourceId2131297247 = 2131297247;

  public static int resourceId2131297334 = 2131297334;

  public static int resourceId2131297398 = 2131297398;

  public static int resourceId2131297464 = 2131297464;

  public static int resourceId2131297535 = 2131297535;

  public static int resourceId2131297621 = 2131297621;

  public static int resourceId2131296387 = 2131296387;

  public static int resourceId2131296462 = 2131296462;

  public static int resourceId2131296682 = 2131296682;

  public static int resourceId2131296781 = 2131296781;

  public static int resourceId2131296846 = 2131296846;

  public static int resourceId2131296971 = 2131296971;

  public static int resourceId2131297120 = 2131297120;

  public static int resourceId2131297248 = 2131297248;

  public static int resourceId2131297335 = 2131297335;

  public static int resourceId2131297399 = 2131297399;

  public static int resourceId2131297465 = 2131297465;

  public static int resourceId2131297539 = 2131297539;

  public static int resourceId2131297625 = 2131297625;

  public static int resourceId2131296388 = 2131296388;

  public static int resourceId2131296475 = 2131296475;

  public static int resourceId2131296683 = 2131296683;

  public static int resourceId2131296782 = 2131296782;

  public static int resourceId2131296847 = 2131296847;

  public static int resourceId2131296979 = 2131296979;

  public static int resourceId2131297121 = 2131297121;

  public static int resourceId2131297250 = 2131297250;

  public static int resourceId2131297337 = 2131297337;

  public static int resourceId2131297400 = 2131297400;

  public static int resourceId2131297466 = 2131297466;

  public static int resourceId2131297540 = 2131297540;

  public static int resourceId2131297626 = 2131297626;

  public static int resourceId2131296389 = 2131296389;

  public static int resourceId2131296476 = 2131296476;

  public static int resourceId2131296684 = 2131296684;

  public static int resourceId2131296784 = 2131296784;

  public static int resourceId2131296848 = 2131296848;

  public static int resourceId2131296984 = 2131296984;

  public static int resourceId2131297127 = 2131297127;

  public static int resourceId2131297251 = 2131297251;

  public static int resourceId2131297340 = 2131297340;

  public static int resourceId2131297401 = 2131297401;

  public static int resourceId2131297467 = 2131297467;

  public static int resourceId2131297541 = 2131297541;

  public static int resourceId2131297627 = 2131297627;

  public static int resourceId2131296390 = 2131296390;

  public static int resourceId2131296477 = 2131296477;

  public static int resourceId2131296685 = 2131296685;

  public static int resourceId2131296785 = 2131296785;

  public static int resourceId2131296849 = 2131296849;

  public static int resourceId2131296987 = 2131296987;

  public static int resourceId2131297130 = 2131297130;

  public static int resourceId2131297252 = 2131297252;

  public static int resourceId2131297342 = 2131297342;

  public static int resourceId2131297402 = 2131297402;

  public static int resourceId2131297468 = 2131297468;

  public static int resourceId2131297542 = 2131297542;

  public static int resourceId2131297628 = 2131297628;

  public static int resourceId2131296391 = 2131296391;

  public static int resourceId2131296478 = 2131296478;

  public static int resourceId2131296687 = 2131296687;

  public static int resourceId2131296786 = 2131296786;

  public static int resourceId2131296850 = 2131296850;

  public static int resourceId2131296994 = 2131296994;

  public static int resourceId2131297131 = 2131297131;

  public static int resourceId2131297253 = 2131297253;

  public static int resourceId2131297343 = 2131297343;

  public static int resourceId2131297403 = 2131297403;

  public static int resourceId2131297469 = 2131297469;

  public static int resourceId2131297543 = 2131297543;

  public static int resourceId2131297629 = 2131297629;

  public static int resourceId2131296392 = 2131296392;

  public static int resourceId2131296480 = 2131296480;

  public static int resourceId2131296698 = 2131296698;

  public static int resourceId2131296787 = 2131296787;

  public static int resourceId2131296851 = 2131296851;

  public static int resourceId2131296998 = 2131296998;

  public static int resourceId2131297132 = 2131297132;

  public static int resourceId2131297254 = 2131297254;

  public static int resourceId2131297344 = 2131297344;

  public static int resourceId2131297404 = 2131297404;

  public static int resourceId2131297470 = 2131297470;

  public static int resourceId2131297544 = 2131297544;

  public static int resourceId2131297630 = 2131297630;

  public static int resourceId2131296394 = 2131296394;

  public static int resourceId2131296481 = 2131296481;

  public static int resourceId2131296701 = 2131296701;

  public static int resourceId2131296788 = 2131296788;

  public static int resourceId2131296858 = 2131296858;

  public static int resourceId2131296999 = 2131296999;

  public static int resourceId2131297133 = 2131297133;

  public static int resourceId2131297257 = 2131297257;

  public static int resourceId2131297345 = 2131297345;

  public static int resourceId2131297405 = 2131297405;

  public static int resourceId2131297471 = 2131297471;

  public static int resourceId2131297546 = 2131297546;

  public static int resourceId2131297631 = 2131297631;

  public static int resourceId2131296395 = 2131296395;

  public static int resourceId2131296483 = 2131296483;

  public static int resourceId2131296703 = 2131296703;

  public static int resourceId2131296789 = 2131296789;

  public static int resourceId2131296859 = 2131296859;

  public static int resourceId2131297000 = 2131297000;

  public static int resourceId2131297134 = 2131297134;

  public static int resourceId2131297260 = 2131297260;

  public static int resourceId2131297346 = 2131297346;

  public static int resourceId2131297406 = 2131297406;

  public static int resourceId2131297472 = 2131297472;

  public static int resourceId2131297547 = 2131297547;

  public static int resourceId2131297633 = 2131297633;

  public static int resourceId2131296396 = 2131296396;

  public static int resourceId2131296484 = 2131296484;

  public static int resourceId2131296704 = 2131296704;

  public static int resourceId2131296791 = 2131296791;

  public static int resourceId2131296860 = 2131296860;

  public static int resourceId2131297001 = 2131297001;

  public static int resourceId2131297135 = 2131297135;

  public static int resourceId2131297263 = 2131297263;

  public static int resourceId2131297347 = 2131297347;

  public static int resourceId2131297407 = 2131297407;

  public static int resourceId2131297473 = 2131297473;

  public static int resourceId2131297548 = 2131297548;

  public static int resourceId2131297634 = 2131297634;

  public static int resourceId2131296398 = 2131296398;

  public static int resourceId2131296486 = 2131296486;

  public static int resourceId2131296709 = 2131296709;

  public static int resourceId2131296792 = 2131296792;

  public static int resourceId2131296861 = 2131296861;

  public static int resourceId2131297002 = 2131297002;

  public static int resourceId2131297147 = 2131297147;

  public static int resourceId2131297264 = 2131297264;

  public static int resourceId2131297348 = 2131297348;

  public static int resourceId2131297408 = 2131297408;

  public static int resourceId2131297475 = 2131297475;

  public static int resourceId2131297549 = 2131297549;

  public static int resourceId2131297635 = 2131297635;

  public static int resourceId2131296399 = 2131296399;

  public static int resourceId2131296488 = 2131296488;

  public static int resourceId2131296710 = 2131296710;

  public static int resourceId2131296793 = 2131296793;

  public static int resourceId2131296862 = 2131296862;

  public static int resourceId2131297003 = 2131297003;

  public static int resourceId2131297156 = 2131297156;

  public static int resourceId2131297268 = 2131297268;

  public static int resourceId2131297351 = 2131297351;

  public static int resourceId2131297409 = 2131297409;

  public static int resourceId2131297476 = 2131297476;

  public static int resourceId2131297550 = 2131297550;

  public static int resourceId2131297636 = 2131297636;

  /**
   * 2131296303 is the smallest value in the class. Every other field is larger, up to 2131297689.
   */
  public static int resourceId2131296303 = 2131296303;

  /**
   * This row holds fourteen fields, one more than the rows above. Any count of fields per row is
   * not fixed, so code deriving positions from such a count would go wrong.
   */
  public static int resourceId2131296400 = 2131296400;

  public static int resourceId2131296491 = 2131296491;

  public static int resourceId2131296712 = 2131296712;

  public static int resourceId2131296794 = 2131296794;

  public static int resourceId2131296863 = 2131296863;

  public static int resourceId2131297004 = 2131297004;

  public static int resourceId2131297157 = 2131297157;

  public static int resourceId2131297269 = 2131297269;

  public static int resourceId2131297352 = 2131297352;

  public static int resourceId2131297411 = 2131297411;

  public static int resourceId2131297477 = 2131297477;

  public static int resourceId2131297553 = 2131297553;

  public static int resourceId2131297640 = 2131297640;

  public static int resourceId2131296319 = 2131296319;

  public static int resourceId2131296401 = 2131296401;

  public static int resourceId2131296498 = 2131296498;

  public static int resourceId2131296713 = 2131296713;

  public static int resourceId2131296795 = 2131296795;

  public static int resourceId2131296864 = 2131296864;

  public static int resourceId2131297008 = 2131297008;

  public static int resourceId2131297158 = 2131297158;

  public static int resourceId2131297270 = 2131297270;

  public static int resourceId2131297354 = 2131297354;

  public static int resourceId2131297412 = 2131297412;

  public static int resourceId2131297480 = 2131297480;

  public static int resourceId2131297554 = 2131297554;

  public static int resourceId2131297641 = 2131297641;

  public static int resourceId2131296345 = 2131296345;

  public static int resourceId2131296402 = 2131296402;

  public static int resourceId2131296501 = 2131296501;

  public static int resourceId2131296714 = 2131296714;

  public static int resourceId2131296796 = 2131296796;

  public static int resourceId2131296865 = 2131296865;

  public static int resourceId2131297010 = 2131297010;

  public static int resourceId2131297168 = 2131297168;

  public static int resourceId2131297271 = 2131297271;

  public static int resourceId2131297355 = 2131297355;

  public static int resourceId2131297413 = 2131297413;

  public static int resourceId2131297481 = 2131297481;

  public static int resourceId2131297555 = 2131297555;

  public static int resourceId2131297643 = 2131297643;

  public static int resourceId2131296347 = 2131296347;

  public static int resourceId2131296403 = 2131296403;

  public static int resourceId2131296502 = 2131296502;

  public static int resourceId2131296717 = 2131296717;

  public static int resourceId2131296797 = 2131296797;

  public static int resourceId2131296866 = 2131296866;

  public static int resourceId2131297012 = 2131297012;

  public static int resourceId2131297169 = 2131297169;

  public static int resourceId2131297272 = 2131297272;

  public static int resourceId2131297357 = 2131297357;

  public static int resourceId2131297415 = 2131297415;

  public static int resourceId2131297482 = 2131297482;

  public static int resourceId2131297557 = 2131297557;

  public static int resourceId2131297644 = 2131297644;

  public static int resourceId2131296348 = 2131296348;

  public static int resourceId2131296404 = 2131296404;

  public static int resourceId2131296506 = 2131296506;

  public static int resourceId2131296718 = 2131296718;

  public static int resourceId2131296798 = 2131296798;

  public static int resourceId2131296867 = 2131296867;

  public static int resourceId2131297013 = 2131297013;

  public static int resourceId2131297176 = 2131297176;

  public static int resourceId2131297273 = 2131297273;

  public static int resourceId2131297358 = 2131297358;

  public static int resourceId2131297416 = 2131297416;

  public static int resourceId2131297483 = 2131297483;

  public static int resourceId2131297561 = 2131297561;

  public static int resourceId2131297646 = 2131297646;

  public static int resourceId2131296349 = 2131296349;

  public static int resourceId2131296405 = 2131296405;

  public static int resourceId2131296518 = 2131296518;

  public static int resourceId2131296719 = 2131296719;

  public static int resourceId2131296799 = 2131296799;

  public static int resourceId2131296868 = 2131296868;

  public static int resourceId2131297014 = 2131297014;

  public static int resourceId2131297177 = 2131297177;

  public static int resourceId2131297274 = 2131297274;

  public static int resourceId2131297359 = 2131297359;

  public static int resourceId2131297417 = 2131297417;

  public static int resourceId2131297484 = 2131297484;

  public static int resourceId2131297562 = 2131297562;

  public static int resourceId2131297653 = 2131297653;

  public static int resourceId2131296350 = 2131296350;

  public static int resourceId2131296407 = 2131296407;

  public static int resourceId2131296519 = 2131296519;

  public static int resourceId2131296720 = 2131296720;

  public static int resourceId2131296800 = 2131296800;

  public static int resourceId2131296869 = 2131296869;

  public static int resourceId2131297015 = 2131297015;

  public static int resourceId2131297178 = 2131297178;

  public static int resourceId2131297276 = 2131297276;

  public static int resourceId2131297361 = 2131297361;

  public static int resourceId2131297418 = 2131297418;

  public static int resourceId2131297485 = 2131297485;

  public static int resourceId2131297565 = 2131297565;

  public static int resourceId2131297656 = 2131297656;

  public static int resourceId2131296351 = 2131296351;

  public static int resourceId2131296409 = 2131296409;

  public static int resourceId2131296520 = 2131296520;

  public static int resourceId2131296723 = 2131296723;

  public static int resourceId2131296801 = 2131296801;

  public static int resourceId2131296870 = 2131296870;

  public static int resourceId2131297026 = 2131297026;

  public static int resourceId2131297179 = 2131297179;

  public static int resourceId2131297277 = 2131297277;

  public static int resourceId2131297362 = 2131297362;

  public static int resourceId2131297419 = 2131297419;

  public static int resourceId2131297486 = 2131297486;

  public static int resourceId2131297566 = 2131297566;

  public static int resourceId2131297659 = 2131297659;

  public static int resourceId2131296352 = 2131296352;

  public static int resourceId2131296410 = 2131296410;

  public static int resourceId2131296521 = 2131296521;

  public static int resourceId2131296727 = 2131296727;

  public static int resourceId2131296802 = 2131296802;

  public static int resourceId2131296871 = 2131296871;

  public static int resourceId2131297027 = 2131297027;

  public static int resourceId2131297180 = 2131297180;

  public static int resourceId2131297279 = 2131297279;

  public static int resourceId2131297363 = 2131297363;

  public static int resourceId2131297420 = 2131297420;

  public static int resourceId2131297487 = 2131297487;

  public static int resourceId2131297567 = 2131297567;

  public static int resourceId2131297672 = 2131297672;

  public static int resourceId2131296353 = 2131296353;

  public static int resourceId2131296411 = 2131296411;

  public static int resourceId2131296522 = 2131296522;

  public static int resourceId2131296728 = 2131296728;

  public static int resourceId2131296803 = 2131296803;

  public static int resourceId2131296874 = 2131296874;

  public static int resourceId2131297030 = 2131297030;

  public static int resourceId2131297181 = 2131297181;

  public static int resourceId2131297281 = 2131297281;

  public static int resourceId2131297364 = 2131297364;

  public static int resourceId2131297421 = 2131297421;

  public static int resourceId2131297488 = 2131297488;

  public static int resourceId2131297568 = 2131297568;

  public static int resourceId2131297673 = 2131297673;

  public static int resourceId2131296354 = 2131296354;

  public static int resourceId2131296412 = 2131296412;

  public static int resourceId2131296523 = 2131296523;

  public static int resourceId2131296732 = 2131296732;

  public static int resourceId2131296804 = 2131296804;

  public static int resourceId2131296876 = 2131296876;

  public static int resourceId2131297031 = 2131297031;

  public static int resourceId2131297182 = 2131297182;

  public static int resourceId2131297285 = 2131297285;

  public static int resourceId2131297365 = 2131297365;

  public static int resourceId2131297422 = 2131297422;

  public static int resourceId2131297489 = 2131297489;

  public static int resourceId2131297569 = 2131297569;

  public static int resourceId2131297675 = 2131297675;

  public static int resourceId2131296355 = 2131296355;

  public static int resourceId2131296413 = 2131296413;

  public static int resourceId2131296531 = 2131296531;

  public static int resourceId2131296733 = 2131296733;

  public static int resourceId2131296805 = 2131296805;

  public static int resourceId2131296878 = 2131296878;

  public static int resourceId2131297034 = 2131297034;

  public static int resourceId2131297183 = 2131297183;

  public static int resourceId2131297286 = 2131297286;

  public static int resourceId2131297366 = 2131297366;

  public static int resourceId2131297423 = 2131297423;

  public static int resourceId2131297490 = 2131297490;

  public static int resourceId2131297570 = 2131297570;

  public static int resourceId2131297678 = 2131297678;

  public static int resourceId2131296356 = 2131296356;

  public static int resourceId2131296414 = 2131296414;

  public static int resourceId2131296580 = 2131296580;

  public static int resourceId2131296734 = 2131296734;

  public static int resourceId2131296806 = 2131296806;

  public static int resourceId2131296879 = 2131296879;

  public static int resourceId2131297035 = 2131297035;

  public static int resourceId2131297184 = 2131297184;

  public static int resourceId2131297288 = 2131297288;

  public static int resourceId2131297367 = 2131297367;

  public static int resourceId2131297424 = 2131297424;

  public static int resourceId2131297491 = 2131297491;

  public static int resourceId2131297574 = 2131297574;

  public static int resourceId2131297679 = 2131297679;

  public static int resourceId2131296357 = 2131296357;

  public static int resourceId2131296415 = 2131296415;

  public static int resourceId2131296599 = 2131296599;

  public static int resourceId2131296736 = 2131296736;

  public static int resourceId2131296807 = 2131296807;

  public static int resourceId2131296880 = 2131296880;

  public static int resourceId2131297036 = 2131297036;

  public static int resourceId2131297185 = 2131297185;

  public static int resourceId2131297291 = 2131297291;

  public static int resourceId2131297368 = 2131297368;

  public static int resourceId2131297425 = 2131297425;

  public static int resourceId2131297492 = 2131297492;

  public static int resourceId2131297575 = 2131297575;

  public static int resourceId2131297682 = 2131297682;

  public static int resourceId2131296358 = 2131296358;

  public static int resourceId2131296416 = 2131296416;

  public static int resourceId2131296600 = 2131296600;

  public static int resourceId2131296737 = 2131296737;

  public static int resourceId2131296808 = 2131296808;

  public static int resourceId2131296934 = 2131296934;

  public static int resourceId2131297038 = 2131297038;

  public static int resourceId2131297186 = 2131297186;

  public static int resourceId2131297293 = 2131297293;

  public static int resourceId2131297369 = 2131297369;

  public static int resourceId2131297427 = 2131297427;

  public static int resourceId2131297494 = 2131297494;

  public static int resourceId2131297579 = 2131297579;

  public static int resourceId2131297683 = 2131297683;

  public static int resourceId2131296359 = 2131296359;

  public static int resourceId2131296417 = 2131296417;

  public static int resourceId2131296601 = 2131296601;

  public static int resourceId2131296738 = 2131296738;

  public static int resourceId2131296809 = 2131296809;

  public static int resourceId2131296935 = 2131296935;

  public static int resourceId2131297039 = 2131297039;

  public static int resourceId2131297187 = 2131297187;

  public static int resourceId2131297294 = 2131297294;

  public static int resourceId2131297370 = 2131297370;

  public static int resourceId2131297428 = 2131297428;

  public static int resourceId2131297495 = 2131297495;

  public static int resourceId2131297582 = 2131297582;

  public static int resourceId2131297687 = 2131297687;

  public static int resourceId2131296360 = 2131296360;

  public static int resourceId2131296419 = 2131296419;

  public static int resourceId2131296615 = 2131296615;

  public static int resourceId2131296739 = 2131296739;

  public static int resourceId2131296811 = 2131296811;

  public static int resourceId2131296936 = 2131296936;

  public static int resourceId2131297040 = 2131297040;

  public static int resourceId2131297188 = 2131297188;

  public static int resourceId2131297296 = 2131297296;

  public static int resourceId2131297371 = 2131297371;

  public static int resourceId2131297429 = 2131297429;

  public static int resourceId2131297496 = 2131297496;

  public static int resourceId2131297583 = 2131297583;

  /**
   * 2131297689 is the largest value in the class. It is below Integer.MAX_VALUE, 2147483647, by
   * 16185806, so each value fits in an int with no overflow. The gap between the largest and
   * smallest values is 2131297689 − 2131296303 = 1386.
   */
  public static int resourceId2131297689 = 2131297689;

  public static int resourceId2131296361 = 2131296361;

  public static int resourceId2131296421 = 2131296421;

  public static int resourceId2131296618 = 2131296618;

  public static int resourceId2131296740 = 2131296740;

  public static int resourceId2131296812 = 2131296812;

  public static int resourceId2131296937 = 2131296937;

  public static int resourceId2131297041 = 2131297041;

  public static int resourceId2131297189 = 2131297189;

  public static int resourceId2131297297 = 2131297297;

  public static int resourceId2131297372 = 2131297372;

  public static int resourceId2131297430 = 2131297430;

  public static int resourceId2131297498 = 2131297498;

  public static int resourceId2131297585 = 2131297585;

  /**
   * The fields are plain, non-volatile statics. A reassignment made on one thread after class
   * initialisation is only guaranteed visible on another thread through some happens-before edge,
   * such as a shared lock. Without one, a reader may keep seeing the value set by the initialiser.
   */
  public static int resourceId2131296362 = 2131296362;

  public static int resourceId2131296422 = 2131296422;

  public static int resourceId2131296621 = 2131296621;

  public static int resourceId2131296741 = 2131296741;

  public static int resourceId2131296813 = 2131296813;

  public static int resourceId2131296938 = 2131296938;

  public static int resourceId2131297043 = 2131297043;

  public static int resourceId2131297190 = 2131297190;

  public static int resourceId2131297302 = 2131297302;

  public static int resourceId2131297373 = 2131297373;

  public static int resourceId2131297431 = 2131297431;

  public static int resourceId2131297499 = 2131297499;

  public static int resourceId2131297587 = 2131297587;

  public static int resourceId2131296363 = 2131296363;

  public static int resourceId2131296423 = 2131296423;

  public static int resourceId2131296626 = 2131296626;

  public static int resourceId2131296742 = 2131296742;

  public static int resourceId2131296814 = 2131296814;

  public static int resourceId2131296940 = 2131296940;

  public static int resourceId2131297047 = 2131297047;

  public static int resourceId2131297191 = 2131297191;

  public static int resourceId2131297303 = 2131297303;

  public static int resourceId2131297374 = 2131297374;

  public static int resourceId2131297432 = 2131297432;

  public static int resourceId2131297507 = 2131297507;

  public static int resourceId2131297588 = 2131297588;

  public static int resourceId2131296364 = 2131296364;

  public static int resourceId2131296424 = 2131296424;

  public static int resourceId2131296627 = 2131296627;

  public static int resourceId2131296743 = 2131296743;

  public static int resourceId2131296816 = 2131296816;

  public static int resourceId2131296941 = 2131296941;

  public static int resourceId2131297048 = 2131297048;

  public static int resourceId2131297192 = 2131297192;

  public static int resourceId2131297304 = 2131297304;

  public static int resourceId2131297375 = 2131297375;

  public static int resourceId2131297433 = 2131297433;

  public static int resourceId2131297509 = 2131297509;

  public static int resourceId2131297590 = 2131297590;

  public static int resourceId2131296365 = 2131296365;

  public static int resourceId2131296425 = 2131296425;

  public static int resourceId2131296628 = 2131296628;

  public static int resourceId2131296744 = 2131296744;

  public static int resourceId2131296817 = 2131296817;

  public static int resourceId2131296942 = 2131296942;

  public static int resourceId2131297051 = 2131297051;

  public static int resourceId2131297193 = 2131297193;

  public static int resourceId2131297305 = 2131297305;

  public static int resourceId2131297376 = 2131297376;

  public static int resourceId2131297434 = 2131297434;

  public static int resourceId2131297510 = 2131297510;

  public static int resourceId2131297591 = 2131297591;

  public static int resourceId2131296366 = 2131296366;

  public static int resourceId2131296426 = 2131296426;

  public static int resourceId2131296633 = 2131296633;

  public static int resourceId2131296745 = 2131296745;

  public static int resourceId2131296818 = 2131296818;

  public static int resourceId2131296943 = 2131296943;

  public static int resourceId2131297053 = 2131297053;

  public static int resourceId2131297194 = 2131297194;

  public static int resourceId2131297309 = 2131297309;

  public static int resourceId2131297377 = 2131297377;

  public static int resourceId2131297435 = 2131297435;

  public static int resourceId2131297512 = 2131297512;

  public static int resourceId2131297594 = 2131297594;

  public static int resourceId2131296367 = 2131296367;

  public static int resourceId2131296427 = 2131296427;

  public static int resourceId2131296634 = 2131296634;

  public static int resourceId2131296746 = 2131296746;

  public static int resourceId2131296819 = 2131296819;

  public static int resourceId2131296944 = 2131296944;

  public static int resourceId2131297054 = 2131297054;

  public static int resourceId2131297195 = 2131297195;

  public static int resourceId2131297311 = 2131297311;

  public static int resourceId2131297379 = 2131297379;

  public static int resourceId2131297436 = 2131297436;

  public static int resourceId2131297513 = 2131297513;

  public static int resourceId2131297596 = 2131297596;

  public static int resourceId2131296368 = 2131296368;

  public static int resourceId2131296429 = 2131296429;

  public static int resourceId2131296637 = 2131296637;

  public static int resourceId2131296747 = 2131296747;

  public static int resourceId2131296821 = 2131296821;

  public static int resourceId2131296945 = 2131296945;

  public static int resourceId2131297055 = 2131297055;

  public static int resourceId2131297196 = 2131297196;

  public static int resourceId2131297313 = 2131297313;

  public static int resourceId2131297380 = 2131297380;

  public static int resourceId2131297440 = 2131297440;

  public static int resourceId2131297514 = 2131297514;

  public static int resourceId2131297598 = 2131297598;

  public static int resourceId2131296369 = 2131296369;

  public static int resourceId2131296433 = 2131296433;

  public static int resourceId2131296639 = 2131296639;

  public static int resourceId2131296748 = 2131296748;

  public static int resourceId2131296822 = 2131296822;

  public static int resourceId2131296946 = 2131296946;

  public static int resourceId2131297056 = 2131297056;

  public static int resourceId2131297197 = 2131297197;

  public static int resourceId2131297314 = 2131297314;

  public static int resourceId2131297381 = 2131297381;

  public static int resourceId2131297445 = 2131297445;

  public static int resourceId2131297515 = 2131297515;

  /**
   * This is the last initialiser to run during class initialisation, because static initialisers
   * execute in textual order. Any other static initialiser placed in this class must therefore not
   * appear above a field it reads, or it would see that field's default of 0 instead of its
   * assigned value.
   */
  public static int resourceId2131297600 = 2131297600;
}
